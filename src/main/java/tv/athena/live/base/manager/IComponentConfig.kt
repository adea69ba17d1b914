package tv.athena.live.base.manager

/** A module's list of the live room components it loads. */
interface IComponentConfig {
    fun getComponents(): List<ComponentInfo>
}
