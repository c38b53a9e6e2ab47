// Stand-in for Firebase Realtime Database (com.google.firebase.database.DatabaseError). The
// in-process store never cancels a read, so no error is raised by the stand-in itself.
package com.google.firebase.database;

public class DatabaseError {

    private final String mMessage;

    DatabaseError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
