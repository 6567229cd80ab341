#!/bin/bash
# Starts the stand-in server (StandInServer.java, standing in for the app's outside servers) in the background on
# 127.0.0.1:80/443, unless something already listens on 127.0.0.1:80. Waits until it answers (max 20 s).
# Log: target/stand-in-server.log, process id: target/stand-in-server.pid. Stop it with: kill "$(cat target/stand-in-server.pid)"
set -u
cd "$(dirname "$0")/../.."

answers() { # true when :80 answers an HTTP request
    exec 3<>/dev/tcp/127.0.0.1/80 || return 1
    printf 'GET /stub/sms?phone=0 HTTP/1.0\r\nHost: api.example\r\n\r\n' >&3
    local line; IFS= read -r -t 5 line <&3; exec 3<&- 3>&-
    [[ "$line" == HTTP/1.* ]]
}

if (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
    echo "stand-in server: something already listens on 127.0.0.1:80, not starting another"
    exit 0
fi
mkdir -p target
nohup java stubs/server/StandInServer.java stubs/server/stub.p12 changeit > target/stand-in-server.log 2>&1 &
pid=$!
echo "$pid" > target/stand-in-server.pid
for _ in $(seq 1 40); do
    if answers 2>/dev/null; then echo "stand-in server started (pid $pid, log target/stand-in-server.log)"; exit 0; fi
    if ! kill -0 "$pid" 2>/dev/null; then break; fi
    sleep 0.5
done
echo "stand-in server did not start; its log:" >&2
cat target/stand-in-server.log >&2
kill "$pid" 2>/dev/null
exit 1
