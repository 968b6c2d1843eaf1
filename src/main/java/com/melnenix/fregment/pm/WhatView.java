/*
 * A callback that a presentation model uses to tell its view that the bubble was clicked.
 */
package com.melnenix.fregment.pm;

public interface WhatView {
	public void clickBubble();

}
