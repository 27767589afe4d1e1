/*
 * Login response entity: a result code and message plus a nested Data record with the player's id,
 * token, account name and several flags. MainActivity's login callback reads players_id and token
 * from Data and logs toString of the whole object. The outer toString embeds Data's toString,
 * which masks the password and token, so a logged account shows whether those values are set but
 * not what they are.
 */
package com.sh.androidptsdk.common.entity;

public class PTAccountInfo {
    /**
     * Status code of the response; an int, so it is 0 when never set.
     */
    private int code;
    private String msg;
    private Data  data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * May return null if no data was set; MainActivity calls it without checking.
     */
    public PTAccountInfo.Data getData() {
        return data;
    }

    public void setData(PTAccountInfo.Data data) {
        this.data = data;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    public String toString() {
        // A null data prints as an empty value, e.g. code 0 with no data or message gives
        // "PTAccountInfo{code=0, data=, msg='null'}".
        return "PTAccountInfo{code=" + code + ", data=" + (data == null ? "" : data.toString()) + ", msg='" + msg + '\'' + '}';
    }

    public static class Data {
        /**
         * The player id MainActivity copies into its uid and sends to Unity; defaults to 0.
         */
        private int players_id;
        private int tick;
        private int age;
        private String account;

        private String password;

        private String token;
        private String pi;

        /**
         * Read and written by two accessor pairs, getIs_phone/setIs_phone and
         * getIsPhone/setIsPhone, which all touch this one field.
         */
        private String is_phone;
        public int getIs_register() {
            return is_register;
        }

        public void setIs_register(int is_register) {
            this.is_register = is_register;
        }

        /**
         * Declared after its accessors, which has no effect on how Java resolves them.
         */
        private int is_register;

        public String getLogin_type() {
            return login_type;
        }

        public void setLogin_type(String login_type) {
            this.login_type = login_type;
        }

        private String login_type;

        public String getIs_phone() {
            return is_phone;
        }

        public void setIs_phone(String is_phone) {
            this.is_phone = is_phone;
        }

        /**
         * A String flag like is_phone, while is_verify and is_register are ints.
         */
        private String is_email;

        private int is_verify;

        public String getIs_email() {
            return is_email;
        }

        public void setIs_email(String is_email) {
            this.is_email = is_email;
        }

        public int getPlayers_id() {
            return players_id;
        }

        public void setPlayers_id(int players_id) {
            this.players_id = players_id;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public int getTick() {
            return tick;
        }

        public void setTick(int tick) {
            this.tick = tick;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getIsPhone() {
            return is_phone;
        }

        public void setIsPhone(String is_phone) {
            this.is_phone = is_phone;
        }

        public String getPassword() { return password; }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setIs_verify(int is_verify) { this.is_verify = is_verify; }

        public int getIs_verify() {
            return is_verify;
        }

        public int getAge() { return age; }

        public void setAge(int age) { this.age = age; }

        public void setPi(String pi) {
            this.pi = pi;
        }

        public String getPi() {
            return pi;
        }

        // Password and token are masked, since this text ends up in logs
        public String toString() {
            // A null password or token prints as 'null' and any other value as '***', so
            // "password='null'" means unset, not a literal password. is_register, login_type and
            // is_email are left out of this text.
            return "Data{" +
                    "players_id=" + players_id +
                    ", account='" + account + '\'' +
                    ", password='" + (password == null ? null : "***") + '\'' +
                    ", tick=" + tick +
                    ", token='" + (token == null ? null : "***") + '\'' +
                    ", is_phone=" + is_phone +
                    ", is_verify=" + is_verify +
                    ", age=" + age +
                    ", pi=" + pi +
                    '}';
        }
    }
}
