/*
 * Receives a location fix as a latitude and longitude pair of doubles.
 */
package com.melnenix.view;

public interface LocationCallBackListener{
  public void callBack(double latitude, double longitude);
}
