package com.lorvotra.trackinglib;

public final class R {
    private R() {
    }
}
