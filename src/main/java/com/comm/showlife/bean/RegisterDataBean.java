package com.comm.showlife.bean;

/**
 * Payload of RegisterBean. The app reads none of its members.
 */
public class RegisterDataBean {
}
