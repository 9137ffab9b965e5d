package unnamed

/**
 * Marker super-type of FragmentSupport; it declares no members.
 */
interface j83
