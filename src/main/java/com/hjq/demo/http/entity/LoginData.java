/*
 * Holds a login reply in two parts. DataBean wraps the user detail as UserData, and TokenBean
 * carries the access token, an expires_in value, a scope and a token type. The accessors use
 * camel-case names over fields with snake-case names.
 */
package com.hjq.demo.http.entity;

public class LoginData {
    private DataBean data;
    private TokenBean token;

    /**
     * getData and getToken return null when that part was never set, so check them before calling
     * getUserDetail or getAccessToken.
     */
    public DataBean getData() {
        return data;
    }

    public TokenBean getToken() {
        return token;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }

    public static class DataBean {
        private UserData userDetail;

        public UserData getUserDetail() {
            return userDetail;
        }

        public void setUserDetail(UserData userDetail) {
            this.userDetail = userDetail;
        }
    }

    public static class TokenBean {
        /**
         * The field names keep underscores, as in access_token, while the accessors use camel
         * case, so a mapper that works from fields sees the snake-case names.
         */
        private String access_token;
        /**
         * 86399
         */

        private Integer expires_in;
        private String scope;
        /**
         * bearer
         */

        private String token_type;

        public String getAccessToken() {
            return access_token;
        }

        public Integer getExpiresIn() {
            return expires_in;
        }

        public String getScope() {
            return scope;
        }

        public String getTokenType() {
            return token_type;
        }

        public void setAccessToken(String access_token) {
            this.access_token = access_token;
        }

        public void setExpiresIn(Integer expires_in) {
            this.expires_in = expires_in;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setTokenType(String token_type) {
            this.token_type = token_type;
        }
    }
}
