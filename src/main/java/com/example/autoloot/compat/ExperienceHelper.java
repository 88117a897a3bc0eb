/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.autoloot.compat;

public class ExperienceHelper {
}
