// Stand-in for QuickBlox's QBUser.
package com.quickblox.users.model;

/**
 * Holds only id, login and password, unlike QuickBlox's fuller QBUser.
 */
public class QBUser {
    private Integer id;
    private String login;
    private String password;

    public QBUser(Integer id) {
        this.id = id;
    }

    public QBUser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}
