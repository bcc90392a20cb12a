package screens;

public class DonationHost {
	public ComposeFragment fragment;
}
