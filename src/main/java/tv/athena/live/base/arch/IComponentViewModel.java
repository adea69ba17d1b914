package tv.athena.live.base.arch;

/**
 * The state part of a live room component.
 */
public interface IComponentViewModel {
}
