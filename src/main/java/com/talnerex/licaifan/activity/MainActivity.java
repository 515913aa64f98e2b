/*
 * Inherits everything from MainActivity5 and adds no members of its own.
 */
package com.talnerex.licaifan.activity;

public class MainActivity extends MainActivity5 {

}
