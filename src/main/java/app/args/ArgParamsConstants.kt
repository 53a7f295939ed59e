/*
 * Declares two file-private key strings, "param1" and "param2", for this file only.
 */
package app.args

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
