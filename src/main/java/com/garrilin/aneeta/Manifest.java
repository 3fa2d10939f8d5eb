package com.garrilin.aneeta;

public final class Manifest {
    public static final class permission {
        /**
         * Full permission name, prefixed with the app package com.garrilin.aneeta.
         */
        public static final String C2D_MESSAGE="com.garrilin.aneeta.permission.C2D_MESSAGE";
    }
}
