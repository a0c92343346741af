/*
 * Holds a user account read from a response: identity, type, state and email, plus a nested
 * Profile with personal details. It has only getters and no setters or constructor, so the fields
 * are null until reflection-based deserialization fills them by field name.
 */
package com.solnetix.sdk.rahavard365_sdk.models.accounts;

public class Account {

    private String id;
    private String username;
    private String type;
    private String state;
    private Profile profile;
    private String email;

    public String getId(){
        return this.id;
    }

    public String getUsername(){
        return this.username;
    }

    public String getType(){
        return this.type;
    }

    public String getState(){
        return this.state;
    }

    public Profile getProfile(){
        return this.profile;
    }

    public String getEmail(){
        return this.email;
    }

    /**
     * Profile is a non-static inner class, so creating one with new needs an enclosing Account.
     * Its fields use snake_case names, matched as they stand.
     */
    public class Profile {
        private String birthdate ;
        private String first_name ;
        private String full_name ;
        private String gender ;
        private String last_name ;

        /**
         * Name-based binding goes by the field name birthdate, not by this getter's name. The same
         * holds for getGender_type and gender.
         */
        public String getBirth_date(){
            return this.birthdate;
        }
        public String getFirst_name(){
            return this.first_name;
        }
        public String getLast_name(){
            return this.last_name;
        }
        public String getGender_type(){
            return this.gender;
        }
        public String getFull_name(){
            return this.full_name;
        }
    }
}
