/*
 * Models one notification: its id, a nested account, a status, a message and a date-time string.
 * Each nested part is a non-static inner class defined here. The inner Account is a different type
 * from models.accounts.Account and has extra fields such as is_email_verified and meta. All fields
 * are read-only through getters and start null until a deserializer sets them.
 */
package com.solnetix.sdk.rahavard365_sdk.models.accounts.notifications;

public class Notification {

    private String id;
    private Account account;
    private Status status;
    private Message message;
    private String date_time;

    public Message getMessage(){
        return this.message;
    }
    public String getId(){
        return this.id;
    }
    public Status getStatus(){
        return  this.status;
    }
    public Account getAccount(){
        return  this.account;
    }
    public String getDate_time(){
        return  this.date_time;
    }

    /**
     * This inner Account shadows the imported-style name Account inside Notification, so
     * references here resolve to this inner class.
     */
    public class Account {
        private String id;
        private String username;
        /**
         * The verified flag is kept as a String, not a boolean, so callers must compare its text.
         */
        private String is_email_verified;
        private String email;
        private String state;
        private String type;
        private Meta meta;

        public String getId(){
            return this.id;
        }
        public String getUsername(){
            return this.username;
        }
        public String getIs_email_verified(){
            return this.is_email_verified;
        }
        public String getEmail(){
            return this.email;
        }
        public String getState(){
            return this.state;
        }
        public String getType(){
            return this.type;
        }
        public Meta getMeta(){ return this.meta; }


        /**
         * Meta wraps a single type string for the notification's account.
         */
        public class Meta{
            private String type;

            public String getType(){
                return this.type;
            }
        }

    }

    public class Message {
        private String id;
        private String body;
        private String type;

        public String getId(){
            return this.id;
        }
        public String getBody(){
            return this.body;
        }
        public String getType(){
            return this.type;
        }
    }

    /**
     * Status carries an id with a localized title and an English title_en.
     */
    public class Status {
        private String id;
        private String title_en;
        private String title;

        public String getId(){
            return this.id;
        }
        public String getTitle_en(){
            return this.title_en;
        }
        public String getTitle(){
            return this.title;
        }
    }
}
