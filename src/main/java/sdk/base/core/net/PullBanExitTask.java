package sdk.base.core.net;

/**
 * The ban's exit after reading game data; the same exit as after a save.
 */
public class PullBanExitTask extends SaveBanExitTask {
}
