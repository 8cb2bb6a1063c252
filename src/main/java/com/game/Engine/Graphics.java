/*
 * Declares an empty engine class with no fields or methods.
 */
package com.game.Engine;

public class Graphics {

}
