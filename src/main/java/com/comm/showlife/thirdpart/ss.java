/*
 * Empty public class with no fields, constructors or methods.
 */
package com.comm.showlife.thirdpart;

public class ss {
}
