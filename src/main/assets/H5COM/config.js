// H5COM/config.js: the game settings shipped inside the app (served from assets before any download)
window.H5COM_CONFIG = {"gid": 254};
