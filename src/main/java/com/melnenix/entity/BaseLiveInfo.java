/*
 * Empty Serializable type with no fields or methods of its own.
 */
package com.melnenix.entity;

import java.io.Serializable;

public class BaseLiveInfo implements Serializable {

}
