package com.pridevan.version4;

public final class R {
}
