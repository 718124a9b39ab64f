package storage;

/** Settings held by LadderState.primaryConfig/secondaryConfig; nothing reads or writes them yet. */
public class ConfigStore {
}
