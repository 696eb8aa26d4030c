package com.velriria.horoyoffice;

public final class BuildConfig {
}
