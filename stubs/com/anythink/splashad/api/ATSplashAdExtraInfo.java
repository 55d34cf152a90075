// Stands in for the ad network SDK (no registry serves it): extra facts of a dismissed splash;
// the stand-in has none to give.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
