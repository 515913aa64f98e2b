/*
 * Empty public class in the view manager package that declares no members.
 */
package com.talnerex.licaifan.view.manager;

public class PromtManager {
}
