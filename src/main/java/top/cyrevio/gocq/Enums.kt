package top.cyrevio.gocq

/** Enums travel as the lowercase of their names. */
enum class EMessageType { PRIVATE, GROUP }

enum class EGroupRequestType { ADD, INVITE }

/**
 * Goes out lowercase, e.g. STRONG_NEWBIE as strong_newbie.
 */
enum class EGroupHonorType { TALKATIVE, PERFORMER, LEGEND, STRONG_NEWBIE, EMOTION, ALL }
