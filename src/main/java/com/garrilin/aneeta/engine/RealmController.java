package com.garrilin.aneeta.engine;

import android.content.Context;

import com.garrilin.aneeta.realm_models.Answer;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Opens the Realm that holds the answers of the test in progress.
 */
public class RealmController {

    private static RealmController instance = new RealmController();

    public static RealmController getInstance() {
        return instance;
    }

    public Realm getAnswerRealm(Context context) {
        return Realm.getInstance(context);
    }

    public RealmResults<Answer> findAllInRealm(Realm realm) {
        return realm.where(Answer.class).findAll();
    }
}
