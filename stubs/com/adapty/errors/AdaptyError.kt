// Stand-in for Adapty's error type (see com.adapty.Adapty).
package com.adapty.errors

class AdaptyError(message: String) : Exception(message)
