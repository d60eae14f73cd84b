package app.threadcontext

// A named marker value, such as NO_THREAD_ELEMENTS.
class ThreadSymbol(val name: String)
