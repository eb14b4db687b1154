/*
 * Empty class with no fields or methods.
 */
package com.TorleTro.narasimman.whatsappstatusapp;

public class ShowAd {
}
