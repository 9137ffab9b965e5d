package unnamed

/**
 * Common api; ViewModelUser creates it and makes none of its calls.
 */
interface CommonApi
