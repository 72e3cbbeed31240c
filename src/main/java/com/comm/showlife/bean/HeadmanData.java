package com.comm.showlife.bean;

/**
 * Payload of HeadmanBean. The app reads none of its members.
 */
public class HeadmanData {
}
