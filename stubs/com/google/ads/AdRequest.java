// Stand-in for the ad library's AdRequest: the ad service can't be had here, so a request holds nothing.
package com.google.ads;

public class AdRequest {
}
