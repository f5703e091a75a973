/* placeholder: replaced by the DSP kernel */
int facemeshextra_placeholder(void) { return 0; }
