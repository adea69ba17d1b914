package tv.athena.live.base.manager

/**
 * Collects the class names of the components a room is made of.
 */
class ChannelInfoBuilder {
    private val names = ArrayList<String>()

    fun add(componentName: String): ChannelInfoBuilder {
        names.add(componentName)
        return this
    }

    /**
     * Returns the builder's own list, so later add calls change it too.
     */
    fun build(): List<String> = names
}
