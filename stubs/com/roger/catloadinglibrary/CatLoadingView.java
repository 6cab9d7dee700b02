/*
 * Stand-in for the CatLoadingView library, which is not served here: the app only names the type.
 */
package com.roger.catloadinglibrary;

public class CatLoadingView {
}
