// Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which cannot be had
// here. Files "uploaded" through it are copied into the app's files dir under firebase-storage/.
package com.google.firebase.storage;

import java.util.Collections;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(Collections.<String>emptyList());
    }
}
