/*
 * Three HTTP verbs, as enum constants, for picking a request's method.
 */
package com.fendetia.facesdk.net;

public enum HttpMethod {
	GET, POST, PUT
}
