package com.pridevan.dronekitlibrary

/**
 * Sorts by a rule that says whether a belongs before b (true puts a first). Elements that
 * neither precedes keep their order.
 */
fun <T> Iterable<T>.sorted(before: (T, T) -> Boolean): List<T> =
    sortedWith { a, b -> if (before(a, b)) -1 else if (before(b, a)) 1 else 0 }
