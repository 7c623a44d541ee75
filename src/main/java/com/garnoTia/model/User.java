/*
 * Plain record holding a user's id, name and phone number.
 */
package com.garnoTia.model;

public class User {
    public int id;
    public String userName;
    public String phoneNumber;
}
