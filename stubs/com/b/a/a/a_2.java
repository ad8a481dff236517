/*
 * Stand-in for the settings store library (com.b.a.a, shrunk name) that Settings builds; the app
 * calls none of its members.
 */
package com.b.a.a;

public class a_2 {
}
