/*
 * An empty class with no state and no methods.
 */
package urls

class AssetUrlConverter
