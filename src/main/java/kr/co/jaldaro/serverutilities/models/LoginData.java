/*
 * Empty login model with no fields or behaviour.
 */
package kr.co.jaldaro.serverutilities.models;

public class LoginData {
}
