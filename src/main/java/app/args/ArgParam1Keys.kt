/*
 * Declares a file-private key string "param1", visible only within this file.
 */
package app.args

private const val ARG_PARAM1 = "param1"
