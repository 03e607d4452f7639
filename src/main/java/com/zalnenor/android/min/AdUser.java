package com.zalnenor.android.min;

import com.zalnenor.proto.Sessions.UserGender;

/**
 * What the app tells the SDK about its user for the session request: the age (0 for none), the
 * gender and the app's own ID of the user (null for none).
 */
public final class AdUser {

    public final int age;
    public final UserGender gender;
    public final String id;

    public AdUser(final int age, final UserGender gender, final String id) {
        this.age = age;
        this.gender = gender;
        this.id = id;
    }

    public int getAge() {
        return age;
    }

    public UserGender getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }
}
