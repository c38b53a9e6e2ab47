// Stand-in for Firebase Realtime Database (com.google.firebase.database.DatabaseReference): a path
// in the in-process store of FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, -1);
    }

    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(mPath);
        childPath.addAll(FirebaseDatabase.split(path));
        return new DatabaseReference(childPath);
    }

    /** Stores a Map<String, Object> tree, a String, a Boolean or a Number here; null removes. */
    public void setValue(Object value) {
        FirebaseDatabase.write(mPath, value);
    }
}
