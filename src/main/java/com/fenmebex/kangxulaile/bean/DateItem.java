/*
 * Empty class with no fields or methods.
 */
package com.fenmebex.kangxulaile.bean;

public class DateItem {
}
