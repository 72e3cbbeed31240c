/*
 * This class has no fields or methods, so its instances carry no data, only their type.
 */
package com.comm.showlife.bean;

public class UserUnLoginBean {
}
