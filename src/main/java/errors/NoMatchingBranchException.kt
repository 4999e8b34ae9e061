package errors

class NoMatchingBranchException : RuntimeException()
