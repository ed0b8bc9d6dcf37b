// Stand-in for the services' app options: none set.
package com.google.firebase;

public final class FirebaseOptions {
    /**
     * All three stay null.
     */
    public String a;
    public String b_3;
    public String c;
}
