package com.jaltanex.sherlynchopra.models;

/**
 * One entry of SingletonUserInfo's menu name list. Nothing in the app reads its members, so it
 * declares none.
 */
public class MenuName {
}
