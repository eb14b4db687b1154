/*
 * Holds the app's C2D_MESSAGE custom permission name as a constant string.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.TorleTro.narasimman.whatsappstatusapp.permission.C2D_MESSAGE";
    }
}
